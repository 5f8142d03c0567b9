package app.core

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build

import com.google.android.gms.common.util.ProcessUtils

object ProcessInfos {

    @JvmStatic
    fun listAppProcesses(context: Context): List<ProcessInfo> {
        // Only processes running under this app's UID are kept. isCurrent matches the
        // application's default process name, so it can be false for the calling process if that
        // runs under another name.
        val myUid = context.applicationInfo.uid
        val myProcName = context.applicationInfo.processName

        // If the service is unavailable or returns no process list, the result is an empty list.
        val m = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // get a list of RunningAppProcessInfo from ActivityManager
        val am = (m?.runningAppProcesses ?: listOf()).toList()

        // list of application processes
        val procInfo: List<ProcessInfo> = am.filter {
            // keep only the processes that run under this application's UID
            it.uid == myUid
        }.map {
            ProcessInfo(
                pid = it.pid,
                importance = it.importance,
                name = it.processName,
                isCurrent = myProcName == it.processName
            )
        }

        return procInfo
    }

    @JvmField
    val TYPE_ONE = TaskRouter(1)

    @JvmField
    val TYPE_TWO = TaskRouter(2)

    @JvmStatic
    fun getCurrentProcess(context: Context): ProcessInfo {
        val pc = android.os.Process.myPid()
        // If the calling pid is not listed, an entry is built from the process name alone, with
        // importance 0 and isCurrent false.
        return listAppProcesses(context).find { it.pid == pc } ?: run {
            // Any null name from these lookups ends up as an empty string.
            val currentProcessName = if (Build.VERSION.SDK_INT > 33) {
                // API 34 and above
                android.os.Process.myProcessName()
            } else if (Build.VERSION.SDK_INT < 28) {
                // getProcessName is unavailable on API < 28
                // use gms ProcessUtils as fallback
                ProcessUtils.getMyProcessName() ?: ""
            } else {
                // API 28..33: this method is only available on api >= 28,
                // gms ProcessUtils is the fallback when it returns null
                Application.getProcessName() ?: ProcessUtils.getMyProcessName()
            } ?: ""
            return ProcessInfo(
                pid = pc, importance = 0, name = currentProcessName, isCurrent = false
            )
        }
    }
}
