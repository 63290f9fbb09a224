/*
 * Empty package-private class with no members; nothing in it runs.
 */
package com.zalderix.multylamp.ui.widget;

class Placeholder {
}
