package backend;

import com.google.gson.JsonObject;

import backend.BackendStore.User;

/**
 * The paths the backend stand-in answers, by service (part of the stand-in, see LiveBackend).
 */
final class BackendRoutes {
    private BackendRoutes() {
    }

    static void register(LiveBackend backend) {
        BackendStore store = backend.store();

        // ConfigService
        backend.route("q100/hostconfig", request -> {
            JsonObject config = new JsonObject();
            config.addProperty("host_url", store.baseUrl);
            config.addProperty("web_url", store.baseUrl);
            return config;
        });
        backend.route("q101/bootimg", request -> {
            JsonObject img = store.bootImg.deepCopy();
            for (String key : new String[]{"image", "href"}) {
                if (img.has(key)) {
                    img.addProperty(key, store.address(img.get(key).getAsString()));
                }
            }
            return img;
        });
        backend.route("live/version", request -> {
            JsonObject version = store.version.deepCopy();
            version.addProperty("url", store.address(version.get("url").getAsString()));
            return version;
        });
        backend.route("live/logout", request -> new JsonObject());

        // LoginService
        backend.route("login/login", request -> {
            User user = store.userByAccount(request.param("phone"));
            if (user == null || !user.password.equals(request.param("password"))) {
                throw new LiveBackend.ApiException(400, "账号或密码错误");
            }
            return store.session(user);
        });
        backend.route("login/autologin", request -> {
            User user = store.userByUid(request.intParam("uid"));
            if (user == null) {
                throw new LiveBackend.ApiException(401, "请重新登录");
            }
            return store.session(user);
        });
        backend.route("login/openclientlogin", request -> {
            if (request.param("openid").isEmpty()) {
                throw new LiveBackend.ApiException(400, "授权失败");
            }
            return store.session(store.userByOpenId(request.param("platform"), request.param("openid"),
                    request.param("nickname"), request.param("avatar"), request.param("sex")));
        });
        backend.route("login/onekeylogin", request -> {
            // the operator's token names a phone number; no account is bound to a number here
            throw new LiveBackend.ApiException(500, "该手机号未绑定账号");
        });

        // RoomService
        backend.route("q103/hanadaAdStatistic", request -> new JsonObject());
    }
}
