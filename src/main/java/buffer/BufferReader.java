/*
 * Reads 16-bit values from a shared ByteBuffer at a record offset, guarded by the record length.
 */
package buffer;

import java.nio.ByteBuffer;
import locale.LocaleUtils;

public class BufferReader {

    public ByteBuffer buffer;
    public int offset;//当前的游标
    public int length;
    public int tag;


    public BufferReader(){
        if(LocaleUtils.instance == null)
        {
            LocaleUtils.instance = new LocaleUtils();
        }
    }

    //getShort 从BuffReader中获得值
    public final int getShortAt(int pos){
        // Reads at absolute index offset + pos without moving the buffer position; pos 4 with
        // length 4 returns 0 instead.
        return pos < length ? (int) buffer.getShort(offset + pos) : 0;
    }
}
