/*
 * Supplies a key identifier and a public key string, picking the test pair when
 * InkeConfig.useTestEnv() is true and the production pair otherwise.
 */
package com.galleza.windmoon

import com.quavatro.ingkee.mechanism.config.InkeConfig

object KeyConfig {
    /**
     * Each getter checks the environment separately, so the identifier and the key only match when
     * the setting stays the same between the two calls.
     */
    fun getKeyIdentifier() = if(InkeConfig.useTestEnv()) "TIDAlxuR" else "IDAafqLe"
    fun getPublicKey() = if (InkeConfig.useTestEnv())
        "H3pMHOUOMw2/FT25GV/s2AWcWeeIcSQfK3Y6UPPIYEmXaQlsWWk4m9njBL5I3norOjCCmtCrQqTzBSDutlJSEKqoAexynTY4qUU/I5zB72TBF4O863XnQ3wMgVYUxamDDI1iDL19x3GhhIMTcKrROR+bZ0Fn15ss+NxCqV0BNe9qZOZrAnPBaZfijYX6/EGehQzki1Z2YOKKYCXP6+9tfnkY3Aaryp1FBb86RXPXdwvoYXFl2CspyQEylsjsfbEUDAZ8O6xfw7M2MfhmUtwDaSH6hzCs5u/WWK74Mf/s0zZi2MemmjbexACYBsLCAhBvW7nXF4tSkdM+gNI9jlv6DA=="
    else
        "T79hUi761qlt10MfKzkO9onJj1qNpSOHijBmhq7xZ1XqTqThkqrAKOJ5W30rpM+Rq8mQwLA0H0ChUbEpnqlc7NirInm1Cop82uFqKwqAeydkCLXJy5shkDlp65HY8EuUZYu7CX3r3aOu5DC8zBlv1zOex+ZviLgLZ3IQ4wHCEX9qZOZrAnPBaZfijYX6/EGehQzki1Z2YOKKYCXP6+9tfnkY3Aaryp1FBb86RXPXdwvoYXFl2CspyQEylsjsfbEUDAZ8O6xfw7M2MfhmUtwDaSH6hzCs5u/WWK74Mf/s0zZi2MemmjbexACYBsLCAhBvW7nXF4tSkdM+gNI9jlv6DA=="
}
