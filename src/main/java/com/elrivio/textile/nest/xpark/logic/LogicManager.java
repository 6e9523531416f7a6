/*
 * Builds one instance of each of five logic classes from a single context and hands them out
 * through getters. AccountLogic reaches its siblings this way, through App, when a call is made.
 */
package com.elrivio.textile.nest.xpark.logic;

import android.content.Context;

import com.elrivio.textile.nest.xpark.logic.chat.ChatLogic;

public class LogicManager {

    private Context context;

    private ChatLogic chatLogic;

    private AccountLogic accountLogic;

    private UserLogic userLogic;

    private ProductLogic productLogic;

    private SystemLogic systemLogic;

    public LogicManager(Context context) {
        this.context = context;
        initLogic();
    }

    /**
     * Each logic receives only the context, and none is passed to another here.
     */
    private void initLogic() {

        accountLogic = new AccountLogic(context);
        userLogic = new UserLogic(context);
        productLogic = new ProductLogic(context);
        chatLogic = new ChatLogic(context);
        systemLogic = new SystemLogic(context);
    }

    public AccountLogic getAccountLogic() {
        return accountLogic;
    }

    public UserLogic getUserLogic() {
        return userLogic;
    }

    public ProductLogic getProductLogic() {
        return productLogic;
    }

    public ChatLogic getChatLogic() {
        return chatLogic;
    }

    public SystemLogic getSystemLogic() {
        return systemLogic;
    }
}
