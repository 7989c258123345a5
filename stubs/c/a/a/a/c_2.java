// Shrunk name of the install-referrer state listener: a = setup finished (response code), b = disconnected.
package c.a.a.a;

public interface c_2 {

    void a(int responseCode);

    void b();
}
