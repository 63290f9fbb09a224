/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zalderix.multylamp.ui.widget;

class UnusedStub {}
