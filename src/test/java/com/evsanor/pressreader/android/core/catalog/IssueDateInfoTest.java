package com.evsanor.pressreader.android.core.catalog;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Issue date infos are equal by cid and date, so a hash set holds one per issue date whatever its versions.
 */
public class IssueDateInfoTest {

    @Test
    public void equalInfosWithOtherVersionsAreOneSetEntry() {
        IssueDateInfo first = new IssueDateInfo("1001", new Date(1765411200000L));
        IssueDateInfo later = new IssueDateInfo("1001", new Date(1765411200000L));
        later.issueVersion = 2;
        later.expungeVersion = "7";

        Set<IssueDateInfo> dates = new HashSet<>();
        dates.add(first);
        dates.add(later);

        assertEquals(1, dates.size());
    }
}
