/*
 * Top-level helpers that each build a JDK or Android object straight from their arguments and
 * return it, with no shared state or required call order.
 */
package okhttp3

import android.graphics.RadialGradient
import android.graphics.Shader
import java.nio.file.FileSystemException
import java.nio.file.FileSystemLoopException
import java.nio.file.NoSuchFileException
import java.util.concurrent.CompletableFuture

fun newCompletableFuture(): CompletableFuture<Any> = CompletableFuture<Any>()
/**
 * ClassValue.get computes the value for clazz on first request and returns that cached value on
 * later calls.
 */
fun getCachedValue(cache: ClassValue<*>, clazz: Class<*>): Any? {
    return cache.get(clazz)
}
/**
 * Arguments pass to the constructor by position, whatever their names; pos must match colors in
 * length or the constructor throws.
 */
fun createRadialGradient(xCenter:Float,yCenter:Float,sigma:Float,stops:Float,zero:Float,one:Float,colors:LongArray,pos:FloatArray,mode:Shader.TileMode):RadialGradient{
    return RadialGradient(xCenter,yCenter,sigma,stops,zero,one,colors,pos,mode)
}
fun createFileSystemException(file: String): FileSystemException {
    return FileSystemException(file)
}

fun createFileSystemLoopException(file: String): FileSystemLoopException {
    return FileSystemLoopException(file)
}

/**
 * NoSuchFileException keeps other and reason for its message.
 */
fun createNoSuchFileException(file: String, other: String, reason: String): NoSuchFileException {
    return NoSuchFileException(file, other, reason)
}
fun doNothing() {}
fun doNothing2() {}
