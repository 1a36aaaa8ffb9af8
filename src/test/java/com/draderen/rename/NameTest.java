/*
 * Renames a held DIAMOND_SWORD and removes its name, checking how colour codes are kept or
 * stripped under the rename.color and rename.color.rgb permissions. Each player command prints the
 * held item and then its name, so index 1 is the name line.
 */
package com.draderen.rename;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NameTest {
    private StandIn server;

    @BeforeEach
    void start(@TempDir Path folder) throws IOException {
        server = new StandIn(folder);
        server.type("hold DIAMOND_SWORD");
    }

    @Test
    void namesTheItem() {
        assertEquals(Arrays.asList("hand: DIAMOND_SWORD", "name: §cFire §c§lSword"),
                server.type("/rename name &cFire &lSword"));
    }

    @Test
    void removesTheName() {
        server.type("/rename name Fire");
        assertEquals(Arrays.asList("hand: DIAMOND_SWORD"), server.type("/rename remove name"));
    }

    @Test
    void colorsFollowThePermissions() {
        // A hex colour "&#FF8800" becomes §x followed by one section sign and digit for each of
        // its six hex digits.
        assertEquals("name: §x§f§f§8§8§0§0Amber", server.type("/rename name &#FF8800Amber").get(1));
        // An escaped '&' and a raw section sign.
        assertEquals("name: §rcFire §aSword", server.type("/rename name &&cFire §aSword").get(1));

        server.type("perm rename.color.rgb false");
        // Without the RGB permission the command is refused with a message and the earlier name
        // stays.
        assertEquals(Arrays.asList("chat: §c> You do not have permission to use RGB colors.", "hand: DIAMOND_SWORD",
                "name: §rcFire §aSword"), server.type("/rename name &#FF8800Amber"));

        server.type("perm rename.color false");
        // Without rename.color both "&" codes and raw section signs are dropped, and the name
        // starts with §r.
        assertEquals("name: §rFire Sword", server.type("/rename name &cFire §lSword").get(1));
        // Stripping "&&c" leaves "&c", which must not color the name either.
        assertEquals("name: §rcFire", server.type("/rename name &&ccFire").get(1));
    }

    @Test
    void refusesWithoutItemOrPermission() {
        List<String> none = Arrays.asList("chat: §c> You are not holding an item.", "hand: AIR");
        server.type("hold AIR");
        assertEquals(none, server.type("/rename name Fire"));
        assertEquals(none, server.type("/rename remove name"));

        // The name is set before the permission is removed, so the refusals below can be seen to
        // leave it in place.
        server.type("hold DIAMOND_SWORD", "/rename name Fire", "perm rename.name false");
        List<String> refused = server.type("/rename name Ice");
        assertEquals("chat: You do not have permission to use this command.", refused.get(0));
        assertEquals("name: §rFire", refused.get(refused.size() - 1));
        refused = server.type("/rename remove name");
        assertEquals("name: §rFire", refused.get(refused.size() - 1));
    }
}
