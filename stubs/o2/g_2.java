package o2;

/**
 * Stand-in for the media engine's asynchronous codec callback: l pending flushes under lock a,
 * m shut down, n a stored error; a() resumes the codec.
 */
public class g_2 {
    public final Object a = new Object();
    public boolean m;
    public long l;
    public Object n;
    public int resumed;

    public void a() {
        resumed++;
    }
}
