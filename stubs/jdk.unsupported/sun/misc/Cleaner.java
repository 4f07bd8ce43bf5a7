/*
 * Compile-only stand-in for JDK 8's internal sun.misc.Cleaner (gone in JDK 17), so that
 * ImageUtils.clearByteBuffer compiles. Not part of the build's sources: javac sees it through
 * --patch-module jdk.unsupported=stubs/jdk.unsupported (pom.xml). Nothing runs it.
 */
package sun.misc;

public class Cleaner {
	public void clean() {
		throw new UnsupportedOperationException("sun.misc.Cleaner is not available");
	}
}
