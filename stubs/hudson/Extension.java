// Stand-in for Jenkins core's hudson.Extension marker.
package hudson;

public @interface Extension {
}
