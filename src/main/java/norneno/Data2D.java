package norneno;

/***************************************************************
 * A simple class to contain a series of equal length independent (x) and
 * dependent (y) values.
 */
public class Data2D 
{
    /**
     * Both arrays always have the same length, fixed in the constructor; size() reads xData only.
     */
    public float[] xData;
    public float[] yData;

    /***************************************************************
     * Create function to initialise object.
     *
     * @param size   Number of data points to hold in this structure
     */
    public Data2D(int size)
    {
        // All values start at 0. A negative size throws NegativeArraySizeException.
        xData = new float[size];
        yData = new float[size];
    }

    /***************************************************************
     * Obtain the number of data points.
     * @return Number of points
     */
    public int size()
    {
        return xData.length;
    }
}
