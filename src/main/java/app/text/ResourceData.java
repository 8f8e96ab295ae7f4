package app.text;

import java.util.List;

/**
 * A list of relative paths that one rule applies to.
 */
public record ResourceData(List<String> paths) {
}
