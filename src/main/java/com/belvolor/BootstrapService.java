package com.belvolor;

import com.belvolor.common.core.HaoUser;
import com.belvolor.common.core.NewsService;
import com.belvolor.common.core.Remain;
import com.belvolor.common.core.Tools;
import com.belvolor.common.core.ToolsService;
import com.belvolor.common.core.UserService;
import com.belvolor.common.dao.News;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;

/**
 * The server calls the screens make. Calls with a Callback are asynchronous; the ones returning
 * a list block and belong in loaders.
 */
public class BootstrapService {

    private final RestAdapter restAdapter;

    public BootstrapService(RestAdapter restAdapter) {
        this.restAdapter = restAdapter;
    }

    private UserService getUserService() {
        return restAdapter.create(UserService.class);
    }

    public void authenticate(String name, String password, Callback<HaoUser> callback) {
        getUserService().authenticate(name, password, "1", callback);
    }

    public void signUp(String name, String password, String phone, String verifyCode,
                       Callback<HaoUser> callback) {
        getUserService().signUp(name, password, phone, verifyCode, callback);
    }

    public void resetPassword(String phone, String password, String verifyCode,
                              Callback<HaoUser> callback) {
        getUserService().resetPassword(phone, password, verifyCode, callback);
    }

    public void sendVerifyCode(String phone, Callback<String> callback) {
        getUserService().sendVerifyCode(phone, callback);
    }

    public void getRemain(Callback<Remain> callback) {
        getUserService().getRemain(callback);
    }

    public void updateInfo(HaoUser user, Callback<HaoUser> callback) {
        getUserService().updateInfo(user.getId(), user, callback);
    }

    public List<HaoUser> getUsers() {
        return getUserService().getMyLawyers();
    }

    public List<Tools> getTools() {
        return restAdapter.create(ToolsService.class).getTools();
    }

    public List<News> getNews(String kind) {
        return restAdapter.create(NewsService.class).getNews(kind);
    }
}
