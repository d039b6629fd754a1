/* Stand-in for the SMS gateway behind the school's server, which is not available here: it makes a random
   6-digit code per phone number, prints it on the console instead of sending it, and keeps it for the check. */
package school.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SmsGateway {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new HashMap<>();

    /** Makes a new code for the phone (replacing an older one), prints it and returns it. */
    public synchronized String send(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The last code sent to the phone, or null if none is waiting. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** True if the code is the one waiting for the phone; a matching code is used up. */
    public synchronized boolean check(String phone, String code) {
        String waiting = codes.get(phone);
        if (waiting == null || !waiting.equals(code)) {
            return false;
        }
        codes.remove(phone);
        return true;
    }
}
