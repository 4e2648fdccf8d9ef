/*
 * Stand-in for the attribute-config server of the common library (com.base.commonlib.config.
 * AttriConfigHelper): per game, the device-attribute codes that each report path carries.
 * Games it holds nothing for get the server's default table.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommonlibPart implements StandInServer.Part {
    /** The path that AttriConfigHelper fetches. */
    public static final String PATH = "/device/attribute/config";

    /**
     * The private half of com.base.commonlib.device.RSAUtils' public key (PKCS#8, Base64), for a
     * part that reads the fields it encrypts.
     */
    public static final String RSA_PRIVATE_KEY =
            "MIIEvgIBADANBgkqhkiG9w0BAQEFAASCBKgwggSkAgEAAoIBAQDnZko/DNXYLuWZTkzsPK/2m5no5LS3eUGjbTu9n1Cbs7dx"
            + "OpevGoQVs5wXQRgPs355YtbVpP2j44S50XG01dNOxq6b5Akp2dxa0K9zLYpty3hwCNtRffc+gKQnNxLkjFdOp8KaiVy9r9Lh"
            + "/+KNWqPMgY7i/nTYdAFN9BEXR4WwKtF/fn79KzqmvqiDRTeiFmatKf3ipM095bKucYKYwQ3/Jg4Yszrjj2MOWFDCDS4ogNiI"
            + "yUjnXzLTb/Hkhk2t7SmmzGimAizUGh2I834js6IxDSZqGYSVKrZLB57LBFlyP3s8d6VRxJ4WSOW0w15xwQA/cjjPzBPjdHiV"
            + "s0FT1rMzAgMBAAECggEALk/iJzlN6U0FhcfOjG9e9lfRF3QCmT/q+6bmkH58txTib4Z/Cjwf2GoQoPTVuHq/otK91ZeGbhEg"
            + "pMH+5GbxOjB4jNm4XchtGj3vB3nDXVMeQSn8nxQ7ciZz9CdJIDXYWXUo9R3t0kcIyVOZx5mu88SwUM0FnLam9i+VZhfZ8VZX"
            + "Bmn52zk7XV9KHUwHiVO6OK6+guD6A1d2TLjwuFbTDRm130O/9VUAovB4hGuWA+/8+pih3I8ZySiF7Y3YskRZ7DmiGTZua+xE"
            + "H5JuFV79+xm8fqsLhdg4/D5dPNtGHd/Nn9OF98vEZu0viAuNZfDy/fPIkj7kbDs423J7vhcIdQKBgQD8qFk7YMvsn/PRAmlY"
            + "NTt52MOLSOowBP7ap+KcZce3yli9920Zu6HZ5Euu0CJAB2BIuA9B75hNJx0o7B47OHNbPAHJLxr1EdpLIiQTZlV6d7D4pDEz"
            + "OjHBEuUm+J7tpVA6xGZ17CguXJZPEE+JbID+rBUF4PXbCp8baq7poPIULQKBgQDqdfLp56svzUMFPZ5d7hgheEnZ0100uspf"
            + "/XBbCNrDzsUJxS2/eEMjxcHQQI0hfS5Su+ZBJUDTTV19GE1oDNySB2DmjMMZJgnB/ZnCtWI6OYlPmT27YsPQuO7TS61VX0SS"
            + "eoYANRYTJAvVJHIqG1PCUlihpRTNI0ed+OY+N6eg3wKBgQDsW50mZDZBRZ10kNn1786U/UhpO6wBghrceKQRBVIhyITeKeKB"
            + "aTtPODfo8MKpvXzAapezai3DN20bBFB/vB6GYguVpqCEVNAu62BuWZRrfh8ra4avUqiK419F5t3emYEFiQgFFwi73leq3Spa"
            + "+Atws5DzL/Evma8gmdvJqYvtfQKBgQDO8FP6x5N8mXryATTqSt/ZisYEEF5P0B4XIyYr82DDOpkGypZaTNdVl5I9MPxf9pEQ"
            + "TPApx6uz1LETXIPVtqRn70NDujHo3H34TtGL3XRZV7cuHl8yKTYT32ZL8JuIopFvh90GCdT2B/a5pXVuXLhM50l7Qq1dciof"
            + "8DOn7o9xmQKBgEnJriRJ5pEQlwDkYRnYP+w8AZn7CuIhCe8rM0fterlmQAULIAdf1X4P2p772hGX8RyRvbVrWDhE1NIsbOXh"
            + "MXO7i1UJRlwWvNPx+kIgSAh74oYHq55v1bZ0wsZ45oxIm9MoWbTKR2m5z6TYnHM7BB0SAPzYeU6N+YXJ74BZ+TeU";

    /** Report path to attribute codes, by game id. */
    public final Map<String, Map<String, List<Integer>>> configs = new LinkedHashMap<>();
    /** What a game with no table of its own gets: model, brand, OS version, network, package. */
    public final Map<String, List<Integer>> defaults = new LinkedHashMap<>();

    public CommonlibPart() {
        defaults.put("/collector/api/report", new ArrayList<>(Arrays.asList(107, 108, 109, 110, 112)));
    }

    /** Sets the codes that the game's report path carries. */
    public synchronized void set(String gameId, String path, Integer... codes) {
        configs.computeIfAbsent(gameId, id -> new LinkedHashMap<>()).put(path, new ArrayList<>(Arrays.asList(codes)));
    }

    @Override
    public void register(StandInServer server) {
        server.route(PATH, call -> {
            String gameId = call.params().get("game_id");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (gameId == null || gameId.isEmpty()) {
                reply.put("code", -400);
                reply.put("message", "game_id missing");
                call.json(400, reply);
                return;
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (Map.Entry<String, List<Integer>> entry : configs.getOrDefault(gameId, defaults).entrySet()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("path", entry.getKey());
                    item.put("codes", entry.getValue());
                    list.add(item);
                }
            }
            reply.put("code", 0);
            reply.put("data", list);
            call.json(200, reply);
        });
    }
}
