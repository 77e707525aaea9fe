package app.data;

/**
 * One row of the virtual_addr full text table.
 */
public class AddressEntry {
    public String addr;
    public String search;
    public double lat;
    public double lng;

    public AddressEntry() {
    }
}
