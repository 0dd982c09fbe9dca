// Stand-in for the ad consent SDK (not served): a form error and its message.
package v2;

public class e_2 {
    private final String message;

    public e_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
