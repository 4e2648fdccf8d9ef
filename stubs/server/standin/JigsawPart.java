/*
 * Stand-in for the jigsaw template server and the login API its pages call: answers the template
 * it holds for the page name asked (the phoneLogin page with every component type, its account
 * pop-up and row pages), the images templates name, and the requests of the page's links
 * (send a code to a phone, log in with phone and code). State: codes sent per phone, and the
 * phones that logged in per user, which fill the page's recent-accounts list.
 */
package standin;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Codes are only kept in this map for a test to read; sendCode sends nothing to the phone, and a
 * successful login removes the code, so each code logs in once.
 */
public class JigsawPart implements StandInServer.Part {

    public final Map<String, String> codes = new ConcurrentHashMap<>();
    public final Map<String, List<String>> recentPhones = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Templates by the page name they are asked for. */
    private static final Map<String, String> TEMPLATES = Map.of("phoneLogin", """
        {"templateName":"login","templateVersion":"1","platform":"android","content":[
         {"pageName":"phoneLogin","pageWidth":"match_parent","pageHeight":"match_parent","pageContent":
          {"id":"root","type":"container_linearLayout","layoutWidth":"match_parent","layoutHeight":"wrap_content",
           "layoutMargin":{"margin_left":"16","margin_top":"16","margin_right":"16","margin_bottom":"16"},
           "layoutStyle":{"layoutDirection":"vertical","layoutAlign":"center","layoutBackgroundColor":"#FFFFFF"},
           "children":[
            {"id":"logo","type":"image","width":"48","height":"48",BOX,"viewStyle":{"align":"center"},"imageSource":"jigsaw_logo"},
            {"id":"banner","type":"image","width":"96","height":"48",BOX,"viewStyle":{"align":"center"},"imageSource":"HOST/jigsaw/image/jigsaw_logo"},
            {"id":"title","type":"text","width":"wrap_content","height":"wrap_content",BOX,"viewStyle":{"align":"center"},
             "textContent":"Phone login","fontStyle":{"fontSize":"20","fontColor":"#212121"}},
            {"id":"line","type":"view","width":"match_parent","height":"1",BOX,"viewStyle":{"align":"left","backgroundColor":"#BDBDBD"}},
            {"id":"phoneRow","type":"container_flexBoxLayout","layoutWidth":"match_parent","layoutHeight":"wrap_content",
             "layoutStyle":{"layoutDirection":"row","layoutAlign":"center","layoutJustifyContent":"space_between"},
             "children":[
              {"id":"phone","tag":"phone","type":"gsEdiText","width":"200","height":"44",BOX,"viewStyle":{"align":"left"},
               "hint":"Phone number","fontStyle":{"fontSize":"16","fontColor":"#212121"},
               "ediTextStyle":{"inputType":"phone","singleLine":"true","hintTextColor":"#9E9E9E"}},
              {"id":"accounts","type":"button","width":"wrap_content","height":"44",BOX,
               "viewStyle":{"align":"right","backgroundColor":"#E0E0E0"},"textContent":"Recent","fontStyle":{"fontSize":"14","fontColor":"#212121"},
               "viewAction":{"action":"click","method":"openAccounts"},
               "linkOperation":[{"operation":"showPopupWindow","linkComponent":"accountPopup","linkChildComponent":"accountRow"}]}]},
            {"id":"codeRow","type":"container_relativeLayout","layoutWidth":"match_parent","layoutHeight":"wrap_content","layoutStyle":{"layoutAlign":"left"},
             "children":[
              {"id":"code","tag":"code","type":"gsEdiText","width":"160","height":"44",BOX,"viewStyle":{"align":"left"},
               "hint":"Code","fontStyle":{"fontSize":"16","fontColor":"#212121"},"ediTextStyle":{"inputType":"number"}},
              {"id":"resend","type":"countDownText","width":"wrap_content","height":"44",BOX,"viewStyle":{"align":"right"},
               "textContent":"Send code","fontStyle":{"fontSize":"14","fontColor":"#1E88E5"},
               "textStyle":{"millisInFuture":"60000","interval":"1000","end":"s"},
               "viewAction":{"action":"click","method":"sendCode"},
               "linkOperation":[{"operation":"request","linkComponent":"phone",
                "request":{"host":"HOST","api":"/jigsaw/sendCode","requestWay":"post","params":{"phone":"<phone>"}}}]}]},
            {"id":"agree","tag":"agree","type":"check","width":"wrap_content","height":"wrap_content",BOX,"viewStyle":{"align":"left"}},
            {"id":"agreeText","type":"gsCheckText","width":"wrap_content","height":"wrap_content",BOX,"viewStyle":{"align":"left"}},
            {"id":"login","type":"gsText","width":"match_parent","height":"48",BOX,"viewStyle":{"align":"center","backgroundColor":"#1E88E5"},
             "textStyle":{"corner":"8"},"textContent":"Log in","fontStyle":{"fontSize":"18","fontColor":"#FFFDE7"},
             "viewAction":{"action":"click","method":"doLogin"},
             "track":{"eventId":"jigsaw_login_click","module":"jigsaw","pageName":"phoneLogin","logLevel":"1"},
             "linkOperation":[
              {"operation":"notEmpty","linkComponent":"phone","showMessage":"Enter your phone number"},
              {"operation":"check","linkComponent":"agree","showMessage":"Please accept the agreement"},
              {"operation":"request","linkComponent":"phone",
               "request":{"host":"HOST","api":"/jigsaw/login","requestWay":"post","params":{"phone":"<phone>","code":"<code>","userId":"USERID"}}}]}]}},
         {"pageName":"accountPopup","pageWidth":"200","pageHeight":"120","pageContent":
          {"id":"popupRoot","type":"container_linearLayout","layoutWidth":"match_parent","layoutHeight":"match_parent","layoutStyle":{"layoutDirection":"vertical"},
           "children":[
            {"id":"accountList","type":"listView","width":"match_parent","height":"match_parent",BOX,"viewStyle":{"align":"left"},
             "viewAction":{"action":"click","method":"pickAccount"},
             "linkOperation":[{"operation":"copyValue","linkComponent":"rowPhone","linkChildComponent":"phone"}],
             "sourceData":[{"linkComponent":"accountList","linkDataList":ACCOUNTS}]}]}},
         {"pageName":"accountRow","pageWidth":"match_parent","pageHeight":"40","pageContent":
          {"id":"rowRoot","type":"container_linearLayout","layoutWidth":"match_parent","layoutHeight":"match_parent",
           "children":[
            {"id":"rowPhone","type":"text","width":"match_parent","height":"wrap_content",BOX,"viewStyle":{"align":"left"},
             "fontStyle":{"fontSize":"16"}}]}}]}
        """);

    private static final String BOX = "\"margin\":{\"marginLeft\":\"4\",\"marginTop\":\"4\",\"marginRight\":\"4\",\"marginBottom\":\"4\"},"
            + "\"padding\":{\"paddingLeft\":\"8\",\"paddingTop\":\"4\",\"paddingRight\":\"8\",\"paddingBottom\":\"4\"}";

    @Override
    public void register(StandInServer server) {
        server.route("/jigsaw/template", call -> {
            Map<String, String> query = call.query();
            String template = TEMPLATES.get(query.getOrDefault("pageName", ""));
            if (template == null) {
                call.json(404, Map.of("message", "no template for page " + query.get("pageName")));
                return;
            }
            String host = call.header(com.http.lib.config.ServerRedirect.ORIGINAL_HOST);
            String userId = query.getOrDefault("userId", "");
            List<Map<String, String>> accounts = new ArrayList<>();
            for (String phone : recentPhones.getOrDefault(userId, List.of())) {
                accounts.add(Map.of("rowPhone", phone));
            }
            call.json(200, template.replace("BOX", BOX).replace("HOST", "http://" + (host != null ? host : call.header("Host")))
                    .replace("USERID", userId).replace("ACCOUNTS", StandInServer.GSON.toJson(accounts)));
        });
        server.route("/jigsaw/image/", call -> {
            // Images are read from the project's drawable folder, named as the path's tail plus
            // .png, so /jigsaw/image/jigsaw_logo reads jigsaw_logo.png there.
            Path file = Path.of("src/main/res/drawable", call.path.substring("/jigsaw/image/".length()) + ".png");
            if (!Files.isRegularFile(file)) {
                call.json(404, Map.of("message", "no image " + call.path));
                return;
            }
            call.reply(200, "image/png", Files.readAllBytes(file));
        });
        server.route("/jigsaw/sendCode", call -> {
            String phone = call.params().getOrDefault("phone", "");
            if (phone.isEmpty()) {
                call.json(200, Map.of("code", -1, "message", "phone required"));
                return;
            }
            codes.put(phone, String.format("%06d", random.nextInt(1_000_000)));
            call.json(200, Map.of("code", 0, "message", "code sent to " + phone));
        });
        server.route("/jigsaw/login", call -> {
            Map<String, String> params = call.params();
            String phone = params.getOrDefault("phone", "");
            String code = params.get("code");
            if (code == null || !code.equals(codes.get(phone))) {
                call.json(200, Map.of("code", -1, "message", "wrong code for " + phone));
                return;
            }
            codes.remove(phone);
            recentPhones.computeIfAbsent(params.getOrDefault("userId", ""), k -> new ArrayList<>()).add(phone);
            // The token is a fresh random UUID that no route here checks later.
            call.json(200, Map.of("code", 0, "message", "ok", "data", Map.of("phone", phone, "token", UUID.randomUUID().toString())));
        });
    }
}
