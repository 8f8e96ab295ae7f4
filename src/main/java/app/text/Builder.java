package app.text;

import org.yaml.snakeyaml.DumperOptions;

/**
 * The YAML dump options.
 */
public class Builder extends DumperOptions {

    /** How a collection is written: inline or one entry a line. */
    public enum Mode {
        FLOW(FlowStyle.FLOW), BLOCK(FlowStyle.BLOCK);

        /**
         * The SnakeYAML flow style this mode stands for.
         */
        final FlowStyle flowStyle;

        Mode(FlowStyle flowStyle) {
            this.flowStyle = flowStyle;
        }
    }

    /** How a scalar is written. */
    public enum ScalarStyle {
        PLAIN
    }

    private boolean sorted;

    public void setStyle(Mode mode) {
        // Only the flow style goes to SnakeYAML; the sorted flag is read by Engine.dump.
        setDefaultFlowStyle(mode.flowStyle);
    }

    public void setSorted(boolean sorted) {
        this.sorted = sorted;
    }

    public boolean isSorted() {
        return sorted;
    }
}
