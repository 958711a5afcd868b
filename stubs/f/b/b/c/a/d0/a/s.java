// Stand-in for an ads SDK's full-screen callback wrapper (the SDK's classes are renamed).
package f.b.b.c.a.d0.a;

public class s {
    public Object handler;

    public s(Object handler) {
        this.handler = handler;
    }
}
