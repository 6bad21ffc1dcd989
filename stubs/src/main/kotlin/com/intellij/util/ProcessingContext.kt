// Stand-in for the IDE: the context handed to a completion provider.
package com.intellij.util

class ProcessingContext
