// Stand-in for an ads SDK's load error (the SDK's classes are renamed).
package f.b.b.c.a;

public class l {
}
