/*
 * Loads the project's Tailwind config merged with the default config stub and caches the parsed
 * configs per PSI file. getTailwindConfig takes the first tailwind.config.js in project scope and
 * parses it through a cached value that depends on that file. Only on a fresh parse does it extend
 * the result with the default config. Without a project config, the default config is returned
 * alone, or TailwindConfig.EMPTY when neither file is found.
 */
package com.selvotec.tailwind.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.intellij.psi.PsiFile
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.util.CachedValue
import com.intellij.psi.util.CachedValueProvider
import com.intellij.psi.util.CachedValuesManager
import com.selvotec.tailwind.models.TailwindConfig

/**
 * TailwindConfigParser holds no fields, so one instance serves every call.
 */
private val parser = TailwindConfigParser()

// One caller at a time, so that no other thread gets the cached project config before it is extended.
@Synchronized
fun Project.getTailwindConfig(): TailwindConfig {
    val configFile = FilenameIndex.getFilesByName(
        this,
        "tailwind.config.js",
        GlobalSearchScope.projectScope(this),
    ).firstOrNull()

    if (configFile != null) {
        // The flag turns false only when the provider lambda runs, which happens on a cache miss.
        var cached = true
        val config = CachedValuesManager.getCachedValue(configFile, configCacheKey) {
            cached = false

            CachedValueProvider.Result.create(
                parser.getConfig(configFile),
                configFile,
            )
        }

        // A cached project config has already been extended with the default values
        if (cached) {
            return config
        }

        // Without the default stub, the project config is returned without defaults.
        val defaultConfigFile = findDefaultConfigFile() ?: return config
        config.extend(getDefaultConfig(defaultConfigFile))

        return config
    }

    val defaultConfigFile = findDefaultConfigFile() ?: return TailwindConfig.EMPTY

    return getDefaultConfig(defaultConfigFile)
}

/**
 * allScope, unlike the projectScope search for the project config, also searches libraries.
 */
private fun Project.findDefaultConfigFile(): PsiFile? = FilenameIndex.getFilesByName(
    this,
    "defaultConfig.stub.js",
    GlobalSearchScope.allScope(this),
).firstOrNull()

private fun getDefaultConfig(defaultConfigFile: PsiFile): TailwindConfig =
    CachedValuesManager.getCachedValue(defaultConfigFile, configCacheKey) {
        CachedValueProvider.Result.create(
            parser.getConfig(defaultConfigFile),
            defaultConfigFile,
        )
    }

/**
 * One key serves both the project and default caches; they do not collide because each is stored
 * on a different file.
 */
private val configCacheKey = Key<CachedValue<TailwindConfig>>("selvotec.tailwind.config")
