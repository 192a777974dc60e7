/*
 * Asks the application's view model factory for each of the three screen view models and for an
 * unknown one. Each known class must come back as exactly that class, while OtherViewModel must be
 * refused with IllegalArgumentException.
 */
package com.dallerex.kidsgame.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.preference.PreferenceManager;

import androidx.lifecycle.ViewModel;

import com.dallerex.kidsgame.GuessTheName;
import com.dallerex.kidsgame.ui.game.GameViewModel;
import com.dallerex.kidsgame.ui.multichoice.MultiChoiceViewModel;
import com.dallerex.kidsgame.ui.splash.SplashViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The factory GuessTheName hands to every screen. */
@RunWith(RobolectricTestRunner.class)
public class ViewModelFactoryTest {

    /**
     * A ViewModel the factory has no case for, used to check the refusal.
     */
    static class OtherViewModel extends ViewModel {
    }

    @Test
    public void createsTheThreeViewModelsAndRefusesOthers() {
        GuessTheName app = (GuessTheName) RuntimeEnvironment.getApplication();
        // Marks the images as loaded, so the splash view model starts no insert.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("images_loaded", true).commit();
        ViewModelFactory factory = app.getViewModelFactory();

        // getClass must equal the requested class exactly, so a subclass would fail.
        assertEquals(GameViewModel.class, factory.create(GameViewModel.class).getClass());
        assertEquals(SplashViewModel.class, factory.create(SplashViewModel.class).getClass());
        assertEquals(MultiChoiceViewModel.class, factory.create(MultiChoiceViewModel.class).getClass());
        assertThrows(IllegalArgumentException.class, () -> factory.create(OtherViewModel.class));
    }
}
