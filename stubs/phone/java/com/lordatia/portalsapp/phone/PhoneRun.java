/* The start (test scope): plays a script of a user's actions on the phone stand-in, one action a line:
 * wait SECONDS, tap X Y (fractions of the screen from its top-left), type TEXT, cancel, back, pick FILE,
 * notification, vault. Lines that start with # are comments.
 * mvn test -Dtest=PhoneRun -Dphone.script=FILE */
package com.lordatia.portalsapp.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PhoneRun {
    @Test
    public void play() throws Exception {
        String script = System.getProperty("phone.script", "examples/first-run.txt");
        Phone phone = new Phone().start();
        for (String line : Files.readAllLines(Paths.get(script))) {
            String action = line.trim();
            if (action.isEmpty() || action.startsWith("#")) {
                continue;
            }
            if (phone.activity == null) {
                System.out.println("phone: the app has closed; the script stops at: " + action);
                return;
            }
            System.out.println("phone> " + action);
            String[] words = action.split("\\s+", 2);
            String rest = words.length > 1 ? words[1] : "";
            switch (words[0]) {
                case "wait": phone.waitSeconds(Double.parseDouble(rest)); break;
                case "tap": String[] xy = rest.split("\\s+"); phone.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])); break;
                case "type": phone.type(rest); break;
                case "cancel": phone.cancel(); break;
                case "back": phone.back(); break;
                case "pick": phone.pick(new File(rest)); break;
                case "notification": phone.openNotification(); break;
                case "vault": phone.vault(); break;
                default: throw new IllegalArgumentException("unknown action: " + action);
            }
        }
        if (phone.activity != null) {
            phone.close();
        }
    }
}
