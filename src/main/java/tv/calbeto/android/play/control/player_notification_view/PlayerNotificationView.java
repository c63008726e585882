package tv.calbeto.android.play.control.player_notification_view;

/** Created by VideoControllerView with its views; holds no state of its own yet. */
public class PlayerNotificationView {
}
