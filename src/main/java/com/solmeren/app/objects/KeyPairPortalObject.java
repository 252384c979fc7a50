/*
 * Holds one stored key pair with its id, creation time, currency code and optional title. Three
 * chained constructors fill progressively more fields, leaving the currency as BTC, the title
 * empty and the timestamp zero when they are not given.
 */
package com.solmeren.app.objects;

public class KeyPairPortalObject {
    static public final String CurrencyCodeBTC = "BTC";

    private String id = "";
    private String currencyCode = CurrencyCodeBTC;
    private String title = "";

    private String publicKey;
    private String privateKey;
    private long createdTimestamp;

    public KeyPairPortalObject(String id, String publicKey, String privateKey) {
        this.id = id;
        this.publicKey = publicKey;
        this.privateKey = privateKey;
    }

    public KeyPairPortalObject(String id, String publicKey, String privateKey, long createdTimestamp) {
        this(id, publicKey, privateKey);
        this.createdTimestamp = createdTimestamp;
    }

    public KeyPairPortalObject(String id, String publicKey, String privateKey, long createdTimestamp, String currencyCode, String title) {
        this(id, publicKey, privateKey, createdTimestamp);
        this.currencyCode = currencyCode;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * A nonzero limit no greater than the title length cuts the title to that many characters and
     * appends an ellipsis, so limit 5 on "Savings" gives "Savin...". A title exactly as long as
     * the limit is still cut, and a limit of 0 returns the full title.
     */
    public String getTitle(int titleMaxLength) {
        if (titleMaxLength != 0 && titleMaxLength <= this.title.length()) {
            return this.title.substring(0, titleMaxLength) + "...";
        }
        return this.title;
    }

    /**
     * Treats both null and empty as no title.
     */
    public boolean hasTitle() {
        return this.title != null && this.title.length() != 0;
    }
}
