/*
 * Holds a service URL and an integer environment selector, which starts out unset.
 */
package cn.org.bjca.sdk.core.entity;

public class EnvirBean {
    private String signetServUrl;
    private int tmsEnvir;
    /**
     * Instance field rather than static; the constructor copies it in, so getTmsEnvir returns -1
     * until setTmsEnvir is called.
     */
    public final int ENVIR_NO_SET = -1;

    public EnvirBean() {
        tmsEnvir = ENVIR_NO_SET;
    }

    public String getSignetServUrl() {
        return signetServUrl;
    }

    public void setSignetServUrl(String signetServUrl) {
        this.signetServUrl = signetServUrl;
    }

    public int getTmsEnvir() {
        return tmsEnvir;
    }

    public void setTmsEnvir(int tmsEnvir) {
        this.tmsEnvir = tmsEnvir;
    }
}
