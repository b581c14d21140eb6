// Stand-in for the native media REST client setup of the player SDK; see GUIDE.md. It keeps
// the media host and account the RestApi stand-in builds its play URLs from.
package com.lorreno.lcsdk;

public class LCSDK_RestApi {
    private static final LCSDK_RestApi INSTANCE = new LCSDK_RestApi();

    private String entryUrl = "127.0.0.1";
    private boolean useHttps;
    private String userName;
    private String password;
    private int keepAlive;
    private int caType;
    private String caPath;

    public static LCSDK_RestApi getInstance() {
        return INSTANCE;
    }

    public void init(String entryUrl, boolean useHttps, String userName, String password) {
        this.entryUrl = entryUrl;
        this.useHttps = useHttps;
        this.userName = userName;
        this.password = password;
    }

    /** useHttps as a flag: 1 for https. */
    public void init(String entryUrl, int useHttps, String userName, String password) {
        init(entryUrl, useHttps == 1, userName, password);
    }

    public void setUseKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setCaInfo(int type, String path) {
        this.caType = type;
        this.caPath = path;
    }

    public String getEntryUrl() {
        return entryUrl;
    }

    /** The media account ("uuid\\name" for a token login), null until init. */
    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
