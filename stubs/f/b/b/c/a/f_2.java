// Stand-in for an ads SDK's ad request and its builder (the SDK's classes are renamed).
package f.b.b.c.a;

public class f_2 {
    public f_2(a builder) {
    }

    public static class a {
    }
}
