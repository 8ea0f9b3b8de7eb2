package analytics;

/**
 * Stand-in for the analytics tracker behind Session.tracker: the app's calls compile and run,
 * and nothing is recorded or sent.
 */
public class AnalyticsTracker {

	public void setStartSession(boolean started) {
	}

	public void trackView(String view) {
	}

	public void trackEvent(String category, String action, String label, long value) {
	}
}
