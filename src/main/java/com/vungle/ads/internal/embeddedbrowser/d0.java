/*
 * Maps an index into a config list to a click behavior for the embedded browser. The String
 * overload parses the text and defers to the int overload. The int overload checks the range,
 * turns the config at that index into a browser policy and wraps it in z_2. Each rejection logs
 * under the EmbeddedBrowser tag and returns an a0_2 carrying a short reason. A null list gives the
 * shared b0.a before anything is parsed.
 */
package com.vungle.ads.internal.embeddedbrowser;

import app.lambdas.ValueHelpers;

import java.util.List;

public abstract class d0 {

   // Resolves the click behavior from an index given as text; a missing index means the first config.
   public static c0_2 a(String str, List list) {
        int position;
        if (list == null) {
            return b0.a;
        }
        if (str == null) {
            position = 0;
        } else {
            Integer intOrNull = text.UrlPolicy.toIntOrNull(str);
            // Text that does not parse, such as "abc", returns the non_integer result before the
            // list is examined.
            if (intOrNull == null) {
                boolean logFlag = com.vungle.ads.internal.util.v_2.a;
                com.vungle.ads.internal.util.u_2.a("EmbeddedBrowser", "index is not an integer, original click behavior");
                return new a0_2("non_integer");
            }
            position = intOrNull.intValue();
        }
        return a(list, position);
    }

   // Resolves the click behavior from the config at the given index.
   public static c0_2 a(List configs, int index) {
        if (configs == null) {
            return b0.a;
        }
        if (index < 0) {
            String message = ValueHelpers.concatIntWithSuffixes(index,"index "," is negative");
            boolean logFlag = com.vungle.ads.internal.util.v_2.a;
            com.vungle.ads.internal.util.u_2.a("EmbeddedBrowser", message + ", original click behavior");
            return new a0_2("negative");
        }
        // An index equal to the size is also out of range: index 3 on a three-element list gives
        // out_of_bounds.
        if (index >= configs.size()) {
            String message = ValueHelpers.buildIntAndTwoStrings(index,"index "," out of bounds (").append(configs.size()).append(')').toString();
            boolean logFlag = com.vungle.ads.internal.util.v_2.a;
            com.vungle.ads.internal.util.u_2.a("EmbeddedBrowser", message + ", original click behavior");
            return new a0_2("out_of_bounds");
        }
        w_2 browserPolicy = u_2.a((com.vungle.ads.internal.model.s_2) configs.get(index));
        // A config that yields no policy maps to the shared y_2.a instead of a new z_2.
        if (browserPolicy == null) {
            boolean logFlag = com.vungle.ads.internal.util.v_2.a;
            com.vungle.ads.internal.util.u_2.a("EmbeddedBrowser", "configs[" + index + "] is {}, original click behavior");
            return y_2.a;
        }
        return new z_2(browserPolicy);
    }
}
