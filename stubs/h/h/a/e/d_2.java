// Stand-in for awesome-app-rating (not served): the lowest rating that leads to the store.
package h.h.a.e;

public enum d_2 {
    FIVE(5);

    public final float stars;

    d_2(float stars) {
        this.stars = stars;
    }
}
