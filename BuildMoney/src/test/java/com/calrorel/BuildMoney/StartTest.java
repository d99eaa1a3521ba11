/*
 * Checks what happens when the plugin starts and stops: the files it writes on a first start, its
 * refusal to run without Vault, its disabling on stop, and the clearing of players.yml day totals
 * when the stored Date is not today, both at start and from a repeating timer.
 */
package com.calrorel.BuildMoney;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class StartTest extends ServerTest {

   @Test
   void firstStartWritesTheFilesAndLoads() throws Exception {
      startPlugin(true);
      assertTrue(printed().contains("BuildMoney 3.9 loaded successfully."));
      for (String name : new String[] {"config.yml", "lang.yml", "blocks.yml", "blacklist.yml"}) {
         // Each default file is copied byte for byte from the jar's resource.
         assertArrayEquals(Files.readAllBytes(Paths.get(getClass().getClassLoader().getResource(name).toURI())), Files.readAllBytes(file(name).toPath()), name);
      }
      assertEquals(LocalDate.now().toString(), read("players.yml").getString("Date"));
   }

   @Test
   void withoutVaultThePluginIsDisabled() throws Exception {
      startPlugin(false);
      assertTrue(printed().contains("Can't setup Vault. Plugin will be disabled."));
      assertTrue(printed().contains("Disabling BuildMoney 3.9"));
      assertTrue(run("buildmoney").contains("CONSOLE ran: buildmoney"));
   }

   @Test
   void stopDisablesThePlugin() throws Exception {
      start();
      assertFalse(console.run("stop"));
      console.getServer().stop();
      assertTrue(printed().contains("Disabling BuildMoney 3.9"));
      assertTrue(run("buildmoney").contains("CONSOLE ran: buildmoney"));
   }

   @Test
   void anotherDaysTotalsAreClearedAtStart() throws Exception {
      file("players.yml").getParentFile().mkdirs();
      // A players.yml stamped with a past date and holding a total for alice.
      Files.write(file("players.yml").toPath(), Arrays.asList("Date: '2000-01-01'", "alice:", "  Money: 5.0"));
      start();
      assertNull(read("players.yml").get("alice"));
      assertEquals(LocalDate.now().toString(), read("players.yml").getString("Date"));
   }

   @Test
   void theTimerClearsTheTotalsWhenTheDayChanges() throws Exception {
      start();
      run("break alice STONE");
      // As if the server had started yesterday.
      BuildMoney.players.getConfig().set("Date", "2000-01-01");
      // The timer does not act in the first 99 ticks; on the 100th it sees the old Date, clears
      // alice and stamps today.
      for (int tick = 1; tick < 100; tick++) {
         console.getServer().getScheduler().tick();
      }
      assertEquals(2.0, read("players.yml").getDouble("alice.Money"));
      console.getServer().getScheduler().tick();
      assertNull(read("players.yml").get("alice"));
      assertEquals(LocalDate.now().toString(), read("players.yml").getString("Date"));
   }
}
