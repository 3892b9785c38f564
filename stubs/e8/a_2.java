// Stand-in for the billing library purchase result: the response code of a purchase.
package e8;

public class a_2 {

    public static final int NOT_PAID = 1;

    public final int responseCode;

    public a_2(int responseCode) {
        this.responseCode = responseCode;
    }
}
