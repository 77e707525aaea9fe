package app.data;

/**
 * One row of the virtual_points full text table.
 */
public class PointRow {
    public String title;
    public Double lat;
    public Double lng;
    public int uid;

    public PointRow() {
    }
}
