/*
 * Declares Page, an empty package-private class with no fields or methods.
 */
package com.jalbedor.coloring.activity.main;

class Page {}
