package com.galveno.jldata.proxy;

import com.galleza.windmoon.removeOnDestinationChangedListener;

import java.security.SecureRandom;

public class AccountGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    public final String account;
    public final String password;
    {
        removeOnDestinationChangedListener.kM(41990);
        account = "data_" + generateRandom(10, true);
        password = "data_" + generateRandom(7, false) + "6";
        removeOnDestinationChangedListener.K0$XI(41990);
    }

    /**
     * generate random string containing ids
     * @param count minimum length before random digits stop being appended
     * @param withIds whether to include pid and gid
     * @return generated string
     */
    private String generateRandom(int count, boolean withIds) {
        removeOnDestinationChangedListener.kM(41992);
        StringBuilder sb = new StringBuilder();
        sb.append("9;");
        if (withIds) {
            IdKeeper idKeeper = IdKeeper.INSTANCE;
            sb.append(idKeeper.pid).append(idKeeper.gid.replaceFirst("1", "").replace("0", ""));
        }
        if (sb.length() < count) {
            int length = sb.length();
            for (int i = 0; i < count - length; i++) {
                sb.append(RANDOM.nextInt(10));
            }
        }
        // shift characters up by 49, plus a random offset after the fifth; some later characters stay unchanged
        for (int i = 0, length = sb.length(); i < length; i++) {
            int index = sb.charAt(i);
            int random = 0;
            if (i > 4) {
                random = RANDOM.nextInt(30);
            }
            if (random > 16) {
                continue;
            }

            index += 49;
            sb.setCharAt(i, (char) (index + random));
        }

        String ans = sb.toString();
        removeOnDestinationChangedListener.K0$XI(41992);
        return ans;
    }
}
