// Stand-in for Google Play Billing 5.x (not served): the library's broadcast manager, merged by
// R8 into d1.b_2 with Object-typed fields (a = Context, b = the purchases receiver a2.v_2).
package d1;

/** Context and purchases receiver of a billing client. */
public final class b_2 {
    /** Context (android.content.Context). */
    public final Object a;
    /** Purchases receiver (a2.v_2). */
    public final Object b;

    public b_2(Object context, Object receiver) {
        a = context;
        b = receiver;
    }
}
