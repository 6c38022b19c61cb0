package com.lw.revolutionarylauncher4;

import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * README's start command: runs the launcher with Robolectric as its host on a 1080x1920 phone
 * with a dozen apps installed and its battery at 80%, and writes a picture of the window to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LauncherRunner {

    @Test
    public void run() throws Exception {
        TestDevice.installDozenApps(RuntimeEnvironment.getApplication());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        Launcher launcher = TestDevice.start().get();
        File png = TestDevice.screenshot(launcher, new File("target/launcher.png").getAbsoluteFile());
        System.out.println("Launcher screen: " + png.getPath());
    }
}
