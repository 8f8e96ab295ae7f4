/*
 * Checks that SyncRules returns the same artifact and the same delete, update and download
 * ResourceData objects it was built with, each from its own getter, so none are swapped or copied.
 */
package app.text;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;
import org.junit.jupiter.api.Test;

class SyncRulesTest {

    @Test
    void keepsItsArtifactAndEachRuleUnderItsName() {
        Artifact index = new Artifact();
        ResourceData delete = new ResourceData(List.of("keep.cfg"));
        ResourceData update = new ResourceData(List.of("local/"));
        ResourceData download = new ResourceData(List.of("big.bin"));
        SyncRules rules = new SyncRules("rules", index, delete, update, download);
        assertSame(index, rules.getIndex());
        assertSame(delete, rules.getDeleteRule());
        assertSame(update, rules.getUpdateRule());
        assertSame(download, rules.getDownloadRule());
    }
}
