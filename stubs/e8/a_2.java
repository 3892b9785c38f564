// Stand-in for the billing library purchase result: a response code and a message.
package e8;

public class a_2 {

    public static final int NOT_PAID = 1;

    private final int responseCode;
    private final String message;

    public a_2(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
