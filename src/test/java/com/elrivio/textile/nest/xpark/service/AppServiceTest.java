/*
 * Checks that, once the app's services run, the account last saved in the global database is
 * logged in again without further calls. The account is first registered on the test server
 * through its verification-code and register endpoints, then stored locally with the same phone
 * number and password.
 */
package com.elrivio.textile.nest.xpark.service;

import static org.junit.Assert.assertTrue;

import com.elrivio.textile.nest.xpark.XparkTestBase;
import com.elrivio.textile.nest.xpark.build.App;
import com.elrivio.textile.nest.xpark.model.account.Account;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AppServiceTest extends XparkTestBase {

    /**
     * Posts a form body: setDoOutput makes HttpURLConnection send a POST, and opening the input
     * stream completes the exchange, throwing on an error status.
     */
    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        c.getInputStream().close();
    }

    @Test
    public void restoresTheLastAccountAndLogsItIn() throws Exception {
        post("/member/verificationCode", "mobile=13900000008");
        // Registering needs the code that the server issued for this number in the step before.
        post("/member/regist", "mobile=13900000008&pwd=secret8&identityCode=" + server.smsCode("13900000008"));
        App.getInstance().getDbManager().openGlobalDb();
        Account account = new Account();
        account.setIdentify("13900000008");
        account.setPassword("secret8");
        account.setType(Account.AccountType.Phone);
        account.setUserId("8");
        App.getInstance().getDbManager().getAccountDbOperator().saveAccount(account);

        runServices();
        assertTrue(waitFor(() -> App.getInstance().getLogicManager().getAccountLogic().hasBeenLogined()));
    }
}
