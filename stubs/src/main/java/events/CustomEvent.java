// Stand-in for the analytics SDK's custom event: an app's own named event with its JSON data and
// level, no fields beyond the base event's.
package events;

import analytics.event.MonitorBase;

public class CustomEvent extends MonitorBase {
}
