package com.teldador.bean;

public class Password {
    private String password;
    private int tag;
    private String answer;
    private boolean enable_password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isEnable_password() {
        return enable_password;
    }

    public void setEnable_password(boolean enable_password) {
        this.enable_password = enable_password;
    }
}
