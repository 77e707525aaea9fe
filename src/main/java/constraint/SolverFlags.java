/*
 * Static, process-wide set of three boolean solver switches, all false until set.
 */
package constraint;

public final class SolverFlags {

    public static boolean[] flags = new boolean[3];
}
