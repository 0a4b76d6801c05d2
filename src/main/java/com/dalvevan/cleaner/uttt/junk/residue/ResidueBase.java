/*
 * Empty package-private class with no fields or methods.
 */
package com.dalvevan.cleaner.uttt.junk.residue;

class ResidueBase {
}
