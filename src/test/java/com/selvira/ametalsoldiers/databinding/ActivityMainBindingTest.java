/*
 * Checks that inflating ActivityMainBinding gives a root that is the same view as its entornomain
 * field and that carries the entornomain id.
 */
package com.selvira.ametalsoldiers.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;

import com.selvira.ametalsoldiers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainBindingTest {

    @Test
    public void inflateGivesRelativeLayoutRootEntornomain() {
        // Inflated with no parent, so the binding's root is the layout's top view.
        ActivityMainBinding binding = ActivityMainBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()));
        assertSame(binding.getRoot(), binding.entornomain);
        assertEquals(R.id.entornomain, binding.getRoot().getId());
    }
}
