/*
 * Callbacks for a navigable screen: show and hide notifications, opening a destination screen with
 * an optional or plain int, and refresh.
 */
package app.text;

import java.util.OptionalInt;

import lombok.NonNull;

public interface NavigationListener extends Navigable {

    void onShow();

    void onHide();

    void openScreen(@NonNull Screen destination, @NonNull OptionalInt immediate);

    void openScreen(@NonNull Screen destination, int immediate);

    void onRefresh();

}
