/*
 * Part of the stand-in server: the platform's user store, the accounts and their login tokens,
 * shared by every area of StandInServer.
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class Users {

    public static class Account {
        public final String uid;
        public String name;
        public String password;
        /** The login token; a new login replaces it. */
        public String token;
        /** The platform balance in fen; 0 unless a test sets it. */
        public int balance;

        Account(String uid, String name, String password) {
            this.uid = uid;
            this.name = name;
            this.password = password;
        }
    }

    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();

    /** Opens an account with the next uid and gives it a token. */
    public synchronized Account add(String name, String password) {
        Account account = new Account(String.valueOf(10001 + accounts.size()), name, password);
        accounts.put(account.uid, account);
        newToken(account);
        return account;
    }

    public synchronized String newToken(Account account) {
        account.token = UUID.randomUUID().toString().replace("-", "");
        return account.token;
    }

    public synchronized Account byUid(String uid) {
        return accounts.get(uid);
    }

    /** The account with this name, or null. */
    public synchronized Account byName(String name) {
        for (Account account : accounts.values()) {
            if (account.name.equals(name)) {
                return account;
            }
        }
        return null;
    }

    /** The account holding this token, or null. */
    public synchronized Account byToken(String token) {
        for (Account account : accounts.values()) {
            if (account.token != null && account.token.equals(token)) {
                return account;
            }
        }
        return null;
    }
}
