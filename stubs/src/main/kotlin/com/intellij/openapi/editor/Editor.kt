// Stand-in for the IDE: the editor, which the stand-in has none of.
package com.intellij.openapi.editor

interface Editor
