/*
 * Callbacks a PatternLockerView reports to when a pattern is started, cleared, completed or
 * cancelled. Start and complete also pass along a list of integers.
 */
package com.cydevio.security.moblie.patternlocker;

import java.util.List;

public interface PatternLockerListener {
    void onPatternStart(PatternLockerView patternLockerView, List<Integer> list);

    void onPatternCleared(PatternLockerView patternLockerView);

    void onPatternComplete(PatternLockerView patternLockerView, List<Integer> list);

    void onPatternCancelled(PatternLockerView patternLockerView);
}
